// Stand-in for Firebase listener classes (not served): a lock owner, the call listener s_2 and a success listener u_2.
package com.google.firebase.storage

import grpc.CallListener
import grpc.ClientCall

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import datastore.LocalCall

class w_2(@JvmField val a: Any = Any())

@Suppress("UNCHECKED_CAST")
class s_2 @JvmOverloads constructor(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Int = 0) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (d == 3) {
            // a = channel, b = call listener, c = request: start the opened call with one message.
            val l = b as CallListener
            if (!task.isSuccessful) return l.onClose(task.exception)
            val call = task.result as ClientCall
            call.start(l); call.sendMessage(c); call.halfClose(); return
        }
        val source = b as TaskCompletionSource<Any?>
        if (!task.isSuccessful) { source.setException(task.exception ?: IllegalStateException("Call was not opened")); return }
        try { source.setResult((task.result as LocalCall).execute(c)) } catch (e: Exception) { source.setException(e) }
    }
}

class u_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Int) : com.google.android.gms.tasks.OnSuccessListener<Any?> {
    override fun onSuccess(r: Any?) { (c as eb.b_2).a(r) }
}

