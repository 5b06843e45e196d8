// STAND-IN for the key of kotlinx.serialization's per-descriptor cache (internal to its JSON
// module): keys compare by identity.
package schema

class SchemaKey
