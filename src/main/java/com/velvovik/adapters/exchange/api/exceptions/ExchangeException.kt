package com.velvovik.adapters.exchange.api.exceptions

/** A render failure; errorCode is the OpenRTB loss reason it reports (1 internal error, 3 invalid bid response). */
class ExchangeException(message: String, val errorCode: Int) : Exception(message)
