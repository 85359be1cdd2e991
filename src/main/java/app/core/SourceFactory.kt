package app.core

import android.graphics.Path
import androidx.media3.datasource.UdpDataSource
import cachekey.KeyUpdater
import datautil.DataSourceUtils
import functionkind.KindWithArity
import gmsresult.ResultConverter
import java.io.IOException
import java.security.MessageDigest
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import names.QualifiedName
import resultvalue.ValueResult
import rtp.DataChannel
import rtp.TransferDataChannel
import rtp.UdpDataChannel
import sqliteframework.FrameworkOpenHelper
import sqlitehelper.OpenHelper
import sqlitehelper.OpenHelperConfiguration
import sqlitehelper.OpenHelperFactory

/**
 * Shared factory; [createSource] picks the kind of channel by [type].
 */
class SourceFactory(@JvmField val type: Int) :
    OpenHelperFactory, ResultConverter, KeyUpdater {

    /**
     * Only the line-drawing helper and parseFunctionClass are static; the channel choice depends
     * on the instance's type.
     */
    companion object {
        @JvmField
        var instance: SourceFactory? = null

        @JvmStatic
        fun Path(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            return android.graphics.Path().apply {
                moveTo(startX, startY)
                lineTo(endX, endY)
            }
        }


        /**
         * Finds the function class kind whose package is [packageFqName] and whose class name prefix starts [startKey],
         * then reads the rest of [startKey] as a decimal arity.
         * @param startKey the class name to parse
         * @param packageFqName the package the function class belongs to
         * @return the kind with its arity, or null if no kind matches or the rest is empty or not all digits
         */
        @JvmStatic
        fun parseFunctionClass(startKey: String, packageFqName: QualifiedName): KindWithArity? {
            // Kinds are tried in values() order, and the first whose package and prefix both match
            // wins.
            val functionClassKind = FunctionClassKind.values().firstOrNull { functionClassKind ->
                functionClassKind.b() == packageFqName && startKey.startsWith(functionClassKind.a())
            } ?: return null

            // Whatever follows the prefix must be the arity; with the prefix plus "12", the rest
            // is "12" and the arity is 12.
            val arityString = startKey.substring(functionClassKind.a().length)

            return when {
                arityString.isEmpty() -> null
                arityString.all { it in '0'..'9' } -> KindWithArity(
                    functionClassKind,
                    arityString.fold(0) { arity, digit -> arity * 10 + (digit - '0') }
                )
                else -> null
            }
        }



    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper = FrameworkOpenHelper(
        configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory
    )

    override fun updateDigest(keyBytes: ByteArray?, value: Any?, digest: MessageDigest?) {

    }

    override fun extractValue(result: com.google.android.gms.common.api.k_2): Any? {
        // Throws ClassCastException when the result is not a ValueResult.
        return (result as ValueResult).value
    }

    @Throws(UdpDataSource.UdpDataSourceException::class)
    fun createSource(index: Int): DataChannel {

        return when (type) {
            // Type 5 opens one transfer channel with index * 2, so index 3 gives 6.
            5 -> TransferDataChannel().also { it.open(app.util.TagAndTextUtils.u(index * 2)) }

            else -> {
                var channel = UdpDataChannel()
                val otherChannel = UdpDataChannel()
                try {
                    channel.dataSource.open(app.util.TagAndTextUtils.u(0))
                    val port = channel.localPort
                    // An even port is paired with port + 1, an odd one with port - 1; the even one comes first
                    otherChannel.dataSource.open(
                        app.util.TagAndTextUtils.u(if (port % 2 == 0) port + 1 else port - 1)
                    )
                    // The returned channel is always the even-port one, holding the odd one as its
                    // pair. When the first port is odd, the two swap roles.
                    if (port % 2 == 0) channel.pairedChannel = otherChannel else otherChannel.pairedChannel = channel.also { channel = otherChannel }
                } catch (e: IOException) {
                    // Both channels are closed even if the second never opened, then the failure
                    // is rethrown.
                    DataSourceUtils.closeQuietly(channel)
                    DataSourceUtils.closeQuietly(otherChannel)
                    throw e
                }
                channel
            }
        }
    }
}
