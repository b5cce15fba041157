package com.dallefen.haiker.import_.reader

import org.w3c.dom.Node
import org.xmlpull.v1.XmlPullParser

/** Gives the document's Placemarks one by one (for generateSequence), null after the last. */
class KmlElementReader(val parser: XmlPullParser) : () -> Node? {
    override fun invoke(): Node? = KmlReader.readElement(parser)
}
