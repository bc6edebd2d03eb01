/*
 * Declares an empty public class with no fields or methods.
 */
package fr.inria.utils;

public class ModelListExecutor {

}
