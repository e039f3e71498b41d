// Stand-in for the app channel's result wrapper (not served).
package ag

interface p_2 : bg.q_2
