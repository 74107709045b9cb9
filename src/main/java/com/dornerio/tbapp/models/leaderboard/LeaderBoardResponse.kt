/*
 * A class with no fields, kept through code shrinking by @Keep.
 */
package com.dornerio.tbapp.models.leaderboard

import androidx.annotation.Keep

@Keep
class LeaderBoardResponse
