/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.evvidor.seminarma.models.model;

public class AllInformationProduct {

}
