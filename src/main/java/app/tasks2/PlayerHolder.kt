/*
 * Holds one media player in a mutable field, so the held player can be swapped.
 */
package app.tasks2

import media.Player

class PlayerHolder(@JvmField var player: Player)
