/*
 * Declares an empty public class with only the implicit default constructor.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

public class CircuitEntry {

}
