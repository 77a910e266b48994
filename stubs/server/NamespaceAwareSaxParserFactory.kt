// Stands in for Android's SAX parser factory in the test JVM. Android's parser reports element
// local names by default, which the check-deposit framework's handlers match on; the JDK's
// reports them only when namespace-aware. Chosen by the javax.xml.parsers.SAXParserFactory
// system property that Surefire sets.
package com.eltavo.standin

import javax.xml.parsers.SAXParserFactory

class NamespaceAwareSaxParserFactory : SAXParserFactory() {
    private val jdk: SAXParserFactory = newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null).apply { isNamespaceAware = true }

    override fun newSAXParser() = jdk.newSAXParser()
    override fun setFeature(name: String, value: Boolean) = jdk.setFeature(name, value)
    override fun getFeature(name: String) = jdk.getFeature(name)
}
