// Stand-in for a Flutter method channel's reply.
package channels

interface MethodResult { fun success(value: Any?); fun error(code: String?, message: String?, details: Any?) }
class ChannelReply(@JvmField val result: MethodResult)
