/*
 * AdLogger is another name for the Logger object.
 */
package logging

typealias AdLogger = Logger
