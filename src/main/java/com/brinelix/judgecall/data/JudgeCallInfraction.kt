/*
 * Supplies the built-in infraction catalogue, the fixed list of penalty names and a helper that
 * changes one option's penalty. Each default option pairs a category, an infraction name, a
 * recommended penalty and a section id. Each recommended penalty is written with the same string
 * as an entry in judgeCallPenaltyOptions, so string matching against that list works.
 * applyPenaltyOverride returns a changed copy and leaves the catalogue entry as it was.
 */
package com.brinelix.judgecall.data

/**
 * Each recommendedPenalty in the defaults below is one of these five strings. A new default
 * spelled differently would match no entry here.
 */
val judgeCallPenaltyOptions = listOf("Caution", "Warning", "IP2", "Game Loss", "Disqualification")

/**
 * Each call builds a new list, so callers may hold or filter it without sharing state. Section ids
 * are not unique: 3.6 and 4.1 each appear twice, split into Minor and Major. ppgSourceNodeId stays
 * null in every entry.
 */
fun defaultJudgeCallInfractionOptions(): List<JudgeCallInfractionOption> = listOf(
    // Gameplay Infractions, PPG section 2.x
    JudgeCallInfractionOption("Gameplay Infractions", "Game Rules Violation", "Warning", "2.1"),
    JudgeCallInfractionOption("Gameplay Infractions", "Failure to Maintain Game State", "Warning", "2.2"),
    JudgeCallInfractionOption("Gameplay Infractions", "Missed Trigger", "Caution", "2.3"),
    JudgeCallInfractionOption("Gameplay Infractions", "Looking at Extra Cards", "Warning", "2.4"),
    JudgeCallInfractionOption("Gameplay Infractions", "Hidden Card Error", "Warning", "2.5"),
    JudgeCallInfractionOption("Gameplay Infractions", "Shuffling Error", "IP2", "2.6"),
    JudgeCallInfractionOption("Gameplay Infractions", "Presenting Cards Error", "Warning", "2.7"),

    // Tournament Infractions, PPG section 3.x
    JudgeCallInfractionOption("Tournament Infractions", "Tardiness", "IP2", "3.1"),
    JudgeCallInfractionOption("Tournament Infractions", "Outside Assistance", "Game Loss", "3.2"),
    JudgeCallInfractionOption("Tournament Infractions", "Slow Play", "Caution", "3.3"),
    JudgeCallInfractionOption("Tournament Infractions", "Decklist Error", "IP2", "3.4"),
    JudgeCallInfractionOption("Tournament Infractions", "Card-Pool Contents Error", "IP2", "3.5"),
    JudgeCallInfractionOption("Tournament Infractions", "Draft Procedure Violation (Minor)", "Warning", "3.6"),
    JudgeCallInfractionOption("Tournament Infractions", "Draft Procedure Violation (Major)", "Game Loss", "3.6"),
    JudgeCallInfractionOption("Tournament Infractions", "Marked Cards", "Warning", "3.7"),
    JudgeCallInfractionOption("Tournament Infractions", "Insufficient Shuffling", "Warning", "3.8"),
    JudgeCallInfractionOption("Tournament Infractions", "Communicating Incorrect Game Information", "Warning", "3.9"),

    // Conduct Infractions, PPG section 4.x
    JudgeCallInfractionOption("Conduct Infractions", "Unsporting Conduct (Minor)", "Warning", "4.1"),
    JudgeCallInfractionOption("Conduct Infractions", "Unsporting Conduct (Major)", "Disqualification", "4.1"),
    JudgeCallInfractionOption("Conduct Infractions", "Cheating", "Disqualification", "4.2"),
    JudgeCallInfractionOption("Conduct Infractions", "Aggressive Behavior", "Disqualification", "4.3"),
    JudgeCallInfractionOption("Conduct Infractions", "Improperly Determining a Winner", "Game Loss", "4.4"),
    JudgeCallInfractionOption("Conduct Infractions", "Bribery", "Disqualification", "4.5"),
    JudgeCallInfractionOption("Conduct Infractions", "Betting", "Disqualification", "4.6"),
    JudgeCallInfractionOption("Conduct Infractions", "Theft", "Disqualification", "4.7"),
    JudgeCallInfractionOption("Conduct Infractions", "Stalling", "Disqualification", "4.8"),
    JudgeCallInfractionOption("Conduct Infractions", "Improper Concession", "Game Loss", "4.9"),
    JudgeCallInfractionOption("Conduct Infractions", "Rules Sharking", "Warning", "4.10"),
    JudgeCallInfractionOption("Conduct Infractions", "Fraud", "Disqualification", "4.11")
)

/**
 * Only recommendedPenalty changes. Applying "Game Loss" to Slow Play keeps its category, name and
 * "3.3". The penalty is not checked against judgeCallPenaltyOptions, so any string is stored as
 * given.
 */
fun applyPenaltyOverride(option: JudgeCallInfractionOption, penalty: String): JudgeCallInfractionOption =
    option.copy(recommendedPenalty = penalty)
