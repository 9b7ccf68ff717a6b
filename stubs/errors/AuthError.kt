// Stand-in for the sign-in SDK: a failed login.
package errors

class AuthError(val code: Int, val message: String?)
