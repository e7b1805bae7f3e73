package net.fennefen.shared

/**
 * Un error de la API con un código que el llamador puede interpretar.
 * Si no se indica, el código es 0.
 */
class ApiException(message: String, val code: Int = 0) : Exception(message)
