package app.xml

import app.util.getChildText
import app.util.getRequiredAttribute
import app.util.getSingleChildNode
import org.w3c.dom.Node

/** [node]'s single child element [name], or null (app.util's Node.getSingleChildNode). */
fun childElement(node: Node, name: String?): Node? = node.getSingleChildNode(name)

/** The text of [node]'s child element [name], or null (app.util's Node.getChildText). */
fun childText(node: Node, name: String?): String? = node.getChildText(name)

/** [node]'s attribute [name]; throws when it is missing (app.util's Node.getRequiredAttribute). */
fun requiredAttribute(node: Node, name: String?): String = node.getRequiredAttribute(name)
