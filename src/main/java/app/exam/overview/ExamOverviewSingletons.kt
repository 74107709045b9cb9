/*
 * Defines each composable lambda once as an object property, so callers reuse the same instances
 * instead of building new ones on every composition. Three LazyItemScope lambdas wrap
 * GradientLoader around content lambdas defined here, and LazyColumnItems adds those three to a
 * lazy list.
 */
package app.exam.overview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.loaders.GradientLoader
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding

/**
 * Object to hold singleton composable lambdas
 */
object ExamOverviewSingletons {
    val headerLambda: @Composable () -> Unit = {
        LoadingPlaceholderList()
    }

    /**
     * Pads 16dp on both sides, then leaves a 16dp gap below the loader.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        GradientLoader(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .fillMaxWidth(),
            content = headerLambda
        )

        Spacer(Modifier.height(16.dp))
    }

    val dividerLambda: @Composable () -> Unit = {
        SkeletonCard()
    }

    /**
     * Same horizontal padding as itemLambda but with no gap after it.
     */
    val spacedItemLambda: @Composable LazyItemScope.() -> Unit = {
        GradientLoader(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .fillMaxWidth(),
            content = dividerLambda
        )
    }

    val footerLambda: @Composable () -> Unit = {
        LoadingDividerList()
    }

    /**
     * Puts a 32dp gap above a full-width GradientLoader with no side padding, passing 0.dp as its
     * second positional argument.
     */
    val trailingLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(32.dp))
        GradientLoader(
            Modifier.fillMaxWidth(),
            0.dp,
            footerLambda
        )
    }

}
