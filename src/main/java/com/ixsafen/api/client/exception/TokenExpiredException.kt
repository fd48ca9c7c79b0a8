/*
 * Exception with no message or cause, for an expired token.
 */
package com.ixsafen.api.client.exception

class TokenExpiredException : Exception()
