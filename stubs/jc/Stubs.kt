// Stand-in for a Firestore query executor (not served).
package jc

class k(@JvmField val c: C) { fun interface C { fun a() } }
