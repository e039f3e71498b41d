// Stand-in for Firebase's component registrar interfaces (not served).
package bb

interface d_2
interface f_2 { fun create(registrar: d_2): Any? }
