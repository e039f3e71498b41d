// Stand-in for the player's renderer reference (not served).
package audio

class RendererRef(@JvmField var renderer: Any? = null)
