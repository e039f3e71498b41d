// Stand-in for Remote Config's personalization logger.
package personalization
class PersonalizationLogger(@JvmField val b: Any?, @JvmField val c: Any? = HashMap<Any?, Any?>())
class Personalization(@JvmField val logger: PersonalizationLogger)
