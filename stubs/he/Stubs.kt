// Stand-in for Gson's reflection helper (not served).
package he

class c_2 {
    companion object {
        @JvmStatic fun b(c: java.lang.reflect.Constructor<*>): String =
            c.declaringClass.name + "#" + c.declaringClass.simpleName + c.parameterTypes.joinToString(",", "(", ")") { it.simpleName }
    }
}
