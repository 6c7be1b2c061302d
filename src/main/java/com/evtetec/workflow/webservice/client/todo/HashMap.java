/*
 * Empty JAXB binding for the schema type hashMap, adding no fields to AbstractMap.
 */
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>hashMap complex type的 Java 类。
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hashMap")
@XmlSeeAlso({
    // Listed so a JAXB context built from this class can also bind linkedHashMap.
    LinkedHashMap.class
})
public class HashMap
    extends AbstractMap
{


}
