package tracking

/**
 * Gives user properties for analytics.
 */
interface PropertiesProvider {
    suspend fun getProperties(): Map<String, Any?>
}
