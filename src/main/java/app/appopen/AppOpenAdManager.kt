// The ads library's app-open ad manager, the owner of an app-open ad's paid event (LambdaDispatcher 22).
package app.appopen

class AppOpenAdManager
