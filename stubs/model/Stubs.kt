// Stand-in for Firestore's document key constants (not served).
package model

import collections.KeySet

object DocumentKeys { @JvmField val EMPTY = KeySet() }
