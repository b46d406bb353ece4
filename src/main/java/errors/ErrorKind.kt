/*
 * The one kind a ConversionException can carry: failed deserialization.
 */
package errors

enum class ErrorKind { Deserialization }
