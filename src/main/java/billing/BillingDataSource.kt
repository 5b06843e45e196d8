package billing

/**
 * What the billing library's screens read their subscription groups from; the app sets its one
 * instance ([BillingDataSourceImpl.instance]) at start.
 */
interface BillingDataSource
