// Stand-in for gRPC's method types.
package rpc

enum class MethodType { UNARY, SERVER_STREAMING }
