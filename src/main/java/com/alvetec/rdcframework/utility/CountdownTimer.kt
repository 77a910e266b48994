package com.alvetec.rdcframework.utility

import com.alvetec.rdcframework.model.DepositModel
import java.util.Timer
import java.util.TimerTask

// Timer that invokes a callback after a specified number of increments.
class CountdownTimer // Constructor
    (// Number of times to call this timer
    private var timerCount: Int, increment: Long,
    // Result handler
    var handler: DepositModel.CompletionHandler
) {

    // Timer implementation
    private val timer: Timer = Timer()

    // Get the current value of the timer
    val count: Int
        get() = timerCount

    // Stops the timer
    fun stop() {
        timer.cancel()
    }

    // Schedule the countdown
    init {
        // The first tick comes after one increment, then one every increment ms. With a count of 3
        // and 1000 ms, the handler runs once after about 3 s, on the timer's own thread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Decrement count
                timerCount--

                // Check if elapsed
                if (timerCount <= 0) {
                    // Cancel timer
                    timer.cancel()

                    // Callback completion handler
                    handler.completion()
                }
            }
        }, increment, increment)
    }
}
