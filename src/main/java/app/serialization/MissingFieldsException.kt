/*
 * Exception that carries the names of the missing fields with its message and cause.
 */
package app.serialization

import java.util.ArrayList

class MissingFieldsException(
    val missingFields: ArrayList<String>,
    message: String?,
    cause: MissingFieldsException?
) : Db.i_2(
    message, cause
)
