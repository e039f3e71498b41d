// Stand-in for a platform channel result sink (not served).
package channel

interface ResultSink { fun success(value: Any?) }
