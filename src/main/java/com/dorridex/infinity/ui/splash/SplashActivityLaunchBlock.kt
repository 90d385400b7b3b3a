/*
 * Runs a splash-screen coroutine body as an arity-2 SuspendLambda bound to one SplashActivity.
 * Each entry point packs its receiver and arguments into an array and passes it, with three
 * integer keys, to the static dispatch, which mixes the keys into a selector and routes to one
 * helper. The body asks SplashActivity.dispatch for a SplashTask and, if one comes back, passes it
 * to SplashTask.dispatch. The label field must be 0 when the body runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dorridex.infinity.ui.splash

import kotlinx.coroutines.CoroutineScope
import shared.SplashTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

// Suspend lambda bound to a SplashActivity; every entry point is routed through dispatch.
internal class SplashActivityLaunchBlock(
    private val activity: SplashActivity,
    completion: Continuation<in SplashActivityLaunchBlock>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * The body throws IllegalStateException unless this is 0; no shown code assigns it.
     */
    private var label = 0

    /**
     * invokeScopedDispatch rebuilds exactly this call, with the scope in slot 1 and the
     * continuation in slot 2.
     */
    private fun invokeInScope(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? =
        dispatch(arrayOf<Any?>(this, scope, continuation), 1433951277, -1433951274, System.identityHashCode(this))

    override fun invoke(p1: Any?, p2: Any?): Any? =
        dispatch(arrayOf<Any?>(this, p1, p2), 774837604, -774837604, System.identityHashCode(this))

    /**
     * The cast holds when the chosen helper returns a new block, since a SuspendLambda is a
     * Continuation.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        dispatch(arrayOf<Any?>(this, value, completion), 1593295498, -1593295497, System.identityHashCode(this)) as Continuation<Unit>

    companion object {

        // Picks the target from the keys: 1 creates, 2 runs the body, 3 creates and runs, anything else invokes.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, key3: Int): Any? {
            val notKey2 = key2.inv()
            val mixed = key3.inv() or notKey2
            val notKey1 = key1.inv()
            // Only this selector decides the branch, and args reach the chosen helper unchanged.
            val selector = key1 * -112 + key2 * -112 + (mixed.inv() or key1) * 226 +
                    ((key1 or mixed).inv() or ((key2 or notKey1).inv() or (notKey1 or key3).inv())) * -113 +
                    (notKey2 or key3).inv() * 113
            return when (selector) {
                1 -> createContinuation(args)
                2 -> resumeWithActivity(args)
                3 -> createAndInvoke(args)
                else -> invokeScopedDispatch(args)
            }
        }

        private fun invokeScopedDispatch(args: Array<Any?>): Any? {
            val self = args[0] as SplashActivityLaunchBlock
            val scope = args[1] as CoroutineScope?
            val continuation = args[2] as Continuation<*>?
            return dispatch(arrayOf<Any?>(self, scope, continuation), 1433951277, -1433951274, System.identityHashCode(self))
        }

        private fun resumeWithActivity(args: Array<Any?>): Any? {
            val self = args[0] as SplashActivityLaunchBlock
            val result = args[1]
            // A non-zero label means the block is not in its starting state, so the body refuses
            // to run.
            if (self.label != 0) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // The raw value from invokeSuspend is rewrapped so that a failure from an earlier step
            // is rethrown here.
            Result<Any?>(result).throwOnFailure()
            // A null task makes the body return null rather than Unit.
            val task = SplashActivity.dispatch(
                arrayOf<Any?>(self.activity), 106007800, -106007758, System.currentTimeMillis().toInt()
            ) as SplashTask?
            return if (task != null) {
                SplashTask.dispatch(arrayOf<Any?>(task), -1875884501, 1875884502, System.identityHashCode(task))
                Unit
            } else {
                null
            }
        }

        private fun createContinuation(args: Array<Any?>): Any? {
            val self = args[0] as SplashActivityLaunchBlock
            // Slot 1 is ignored; the new block shares the activity, and its completion comes from
            // slot 2.
            val continuation = args[2] as Continuation<in SplashActivityLaunchBlock>?
            return SplashActivityLaunchBlock(self.activity, continuation)
        }

        private fun createAndInvoke(args: Array<Any?>): Any? {
            val self = args[0] as SplashActivityLaunchBlock
            val scope = args[1] as CoroutineScope?
            val continuation = args[2] as Continuation<*>
            val created = self.create(scope, continuation) as SplashActivityLaunchBlock
            // Unit is passed as the starting result, using the same keys as invokeSuspend.
            return dispatch(arrayOf<Any?>(created, Unit), 1605522856, -1605522854, System.identityHashCode(created))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? =
        dispatch(arrayOf<Any?>(this, result.value), 1605522856, -1605522854, System.identityHashCode(this))
}
