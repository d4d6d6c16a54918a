/*
 * Adds nothing to ErrorFile and only gives that shape its own type name.
 */
package com.evvidor.seminarma.models.model;

public class PoneyResponse extends ErrorFile {

}
