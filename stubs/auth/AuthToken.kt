// Stand-in for the sign-in SDK: the code a login yields.
package auth

class AuthToken(val code: String?)
