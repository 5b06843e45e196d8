// STAND-IN for Firebase's component factory (R8 name k8.c_2; Firebase is not among this build's
// libraries): builds a component from the container the app names AppConfig.
package k8

import app.export.AppConfig

interface c_2 {
    fun f(config: AppConfig): Any?
}
