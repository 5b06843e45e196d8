// STAND-IN for play-services-wearable's Node (filed as app.wear.node.NodeInfo), which is not among
// this build's libraries: the id of a connected device.
package app.wear.node

class NodeInfo(val id: String)
