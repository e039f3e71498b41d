package app.tasks2

/** The remote side of a query engine: whether the network is on and the datastore requests go to. */
class AggregateHolder(@JvmField var datastore: Any?, @JvmField var networkEnabled: Boolean = true)
