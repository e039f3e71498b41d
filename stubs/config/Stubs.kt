// Stand-in for Remote Config's config container.
package config
import org.json.JSONObject
class ConfigContainer(@JvmField val configs: JSONObject, @JvmField val personalizationMetadata: JSONObject)
