package di

import net.ApiEndpoints

/** The app's outside services. */
class ServiceLocator(val endpoints: ApiEndpoints)
