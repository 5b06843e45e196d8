/*
 * Carries one location record's id and optional data for upload.
 */
package app.sync2

data class PostData(val id: String, val data: String?)
