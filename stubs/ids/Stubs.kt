// Stand-in for target id generation.
package ids
class TargetIdGenerator(@JvmField var nextId: Int)
