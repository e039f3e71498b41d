// Stand-in for the Flutter Crashlytics plugin.
package crashlytics
class CrashlyticsPlugin { companion object { @JvmStatic fun collectionEnabled(plugin: CrashlyticsPlugin, app: platform.AppInstance) = crash.Crashlytics.getInstance().isCollectionEnabled(app) } }
