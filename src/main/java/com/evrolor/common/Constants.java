/*
 * Shared constants: a log tag, a plain delimiter, and ITEM_DELIMITER, a regular expression
 * matching a literal "||" for String.split.
 */
package com.evrolor.common;

public class Constants {

    public static final String DEBUG_TAG = "evrolor.common";
    public static final String DATA_DELIMITER = "##";
    public static final String ITEM_DELIMITER = "\\|\\|";

}
