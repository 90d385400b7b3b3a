/*
 * Holds a focus state (Inactive, Active, Captured or ActiveParent) on a node and acts on it.
 * ResultReceiver re-runs updateFocusedChild and passes itself to collectDependencies whenever
 * focusState differs afterwards. fetchFocusProperties and invalidateFocusEvents share one walk. It
 * starts at the nodes after this one in its own chain, then moves through the chains of each
 * layout node returned by createFullyDrawnExecutor, visiting only nodes whose masks match.
 * FocusTargetModifierElement creates nodes of this class and casts nodes back to it.
 */
package androidx.compose.ui.focus

import o.BaseObservable
import o.DataBinderMapperImpl
import o.DataBindingComponent
import o.InverseBindingAdapter
import o.SearchViewBindingAdapterOnQueryTextChange
import o.SwitchBindingAdapter
import o.bind
import o.collectDependencies
import o.getCount
import o.getItemId
import o.onNotifyCallback
import o.onStopTrackingTouch
import o.setCurrentTab
import o.setCurrentTabTag
import o.trackListener

public class FocusTargetModifierNode : BaseObservable.write(), setCurrentTab, trackListener {
    /**
     * Starts Inactive. In this class, only MediaSessionCompatToken assigns it.
     */
    @JvmField
    var focusState: InverseBindingAdapter = InverseBindingAdapter.Inactive

    /**
     * updateFocusedChild never assigns focusState itself, so the two reads differ only when code
     * it calls wrote the field.
     */
    override fun ResultReceiver() {
        val previousFocusState = focusState
        updateFocusedChild()
        val currentFocusState = focusState
        if (previousFocusState != currentFocusState) {
            collectDependencies.MediaBrowserCompatCustomActionResultReceiver(this)
        }
    }

    /**
     * For ActiveParent, events are invalidated before the state drops to Inactive. For Active and
     * Captured, the state is kept.
     */
    override fun MediaSessionCompatToken() {
        when (focusState) {
            InverseBindingAdapter.Inactive -> invalidateFocusEvents()
            InverseBindingAdapter.Active,
            InverseBindingAdapter.Captured ->
                getItemId.IconCompatParcelizer(this).MediaBrowserCompatSearchResultReceiver().write(true)
            InverseBindingAdapter.ActiveParent -> {
                invalidateFocusEvents()
                focusState = InverseBindingAdapter.Inactive
            }
        }
    }

    /**
     * Builds a fresh properties object and lets each matching node write into it, in walk order.
     */
    fun fetchFocusProperties(): DataBinderMapperImpl {
        val focusProperties = DataBindingComponent()
        val node: getCount = this
        // check throws IllegalStateException when this is false, so the walk cannot start from a
        // node that fails it.
        check(node.MediaBrowserCompatMediaItem().MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver())
        var focusModifierNode: BaseObservable.write? = node.MediaBrowserCompatMediaItem().MediaBrowserCompatItemReceiver()
        var nextLayoutNode: SearchViewBindingAdapterOnQueryTextChange? = getItemId.read(node)

        loop@ while (nextLayoutNode != null) {
            // The layout-level mask lets the walk skip whole chains that have no 0xc00 bits.
            if (nextLayoutNode.ParcelableVolumeInfo().IconCompatParcelizer.MediaBrowserCompatCustomActionResultReceiver() and 0xc00 != 0) {
                while (focusModifierNode != null) {
                    if (focusModifierNode.MediaBrowserCompatSearchResultReceiver() and 0xc00 != 0) {
                        // Stop at the next focus target.
                        if (focusModifierNode.MediaBrowserCompatSearchResultReceiver() and 0x400 != 0) break@loop
                        // A mask of 0x800 gives 0x800 and 0xc00 = 0x800 with no 0x400 bit, so the
                        // node is applied and must be a bind or check throws. A mask of 0x400 ends
                        // the whole walk instead.
                        check(focusModifierNode is bind)

                        focusModifierNode.MediaBrowserCompatCustomActionResultReceiver(focusProperties)
                    }
                    focusModifierNode = focusModifierNode.MediaBrowserCompatItemReceiver()
                }
            }
            // After a chain is done, the walk continues from the next layout node's first node. A
            // null layout node ends the loop.
            nextLayoutNode = nextLayoutNode.createFullyDrawnExecutor()
            val nextLayoutNodeWrapper: SwitchBindingAdapter? = nextLayoutNode?.ParcelableVolumeInfo()
            focusModifierNode = nextLayoutNodeWrapper?.RemoteActionCompatParcelizer()
        }
        return focusProperties
    }

    fun updateFocusedChild() {
        when (focusState) {
            InverseBindingAdapter.Active,
            InverseBindingAdapter.Captured -> {
                // The lateinit value is only set inside the block. If the block does not run
                // before the read below, the read throws.
                lateinit var focusProperties: DataBinderMapperImpl
                setCurrentTabTag.MediaBrowserCompatCustomActionResultReceiver(this) {
                    focusProperties = fetchFocusProperties()
                }

                if (!focusProperties.IconCompatParcelizer()) {
                    getItemId.IconCompatParcelizer(this).MediaBrowserCompatSearchResultReceiver().write(true)
                }
            }

            // No work is done for these states.
            InverseBindingAdapter.ActiveParent -> {
            }

            InverseBindingAdapter.Inactive -> {
            }
        }
    }

    fun invalidateFocusEvents() {
        val node: getCount = this
        check(node.MediaBrowserCompatMediaItem().MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver())

        var focusModifierNode: BaseObservable.write? = node.MediaBrowserCompatMediaItem().MediaBrowserCompatItemReceiver()
        var nextLayoutNode: SearchViewBindingAdapterOnQueryTextChange? = getItemId.read(node)

        while (nextLayoutNode != null) {
            // 0x1400 combines the 0x1000 and 0x400 bits.
            if (nextLayoutNode.ParcelableVolumeInfo().IconCompatParcelizer.MediaBrowserCompatCustomActionResultReceiver() and 0x1400 != 0) {
                while (focusModifierNode != null) {
                    // Only nodes with 0x1000 but without 0x400 are passed on. A mask of 0x1000
                    // passes, while 0x1400 fails the second test. Unlike fetchFocusProperties, a
                    // 0x400 node does not stop the walk here.
                    if (focusModifierNode.MediaBrowserCompatSearchResultReceiver() and 0x1400 != 0 &&
                        focusModifierNode.MediaBrowserCompatSearchResultReceiver() and 0x400 == 0
                    ) {
                        check(focusModifierNode is onNotifyCallback)
                        getItemId.IconCompatParcelizer(node).MediaBrowserCompatSearchResultReceiver()
                            .RemoteActionCompatParcelizer(focusModifierNode)
                    }
                    focusModifierNode = focusModifierNode.MediaBrowserCompatItemReceiver()
                }
            }
            nextLayoutNode = nextLayoutNode.createFullyDrawnExecutor()
            val nextLayoutNodeWrapper: SwitchBindingAdapter? = nextLayoutNode?.ParcelableVolumeInfo()
            focusModifierNode = nextLayoutNodeWrapper?.RemoteActionCompatParcelizer()
        }
    }

    object FocusTargetModifierElement : onStopTrackingTouch() {
        /**
         * Throws ClassCastException if given a node of another class.
         */
        override fun read(modifierNode: BaseObservable.write) = modifierNode as FocusTargetModifierNode

        override fun MediaBrowserCompatCustomActionResultReceiver() = FocusTargetModifierNode()

        /**
         * The element is a singleton, so equality is identity and the hash is a fixed constant.
         */
        override fun equals(other: Any?) = other === this

        override fun hashCode() = 1739042953
    }
}
