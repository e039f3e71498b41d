// Stand-in for a consumer interface (not served).
package x2

interface c_2 { fun accept(event: Any?) }
