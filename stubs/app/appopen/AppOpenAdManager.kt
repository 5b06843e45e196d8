// STAND-IN for the ads library's app-open ad manager (ad network); no app-open ad is shown here.
package app.appopen

class AppOpenAdManager
