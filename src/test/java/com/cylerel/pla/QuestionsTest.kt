/*
 * Checks the questions area: the categories list reached from the main menu, the chat opened from
 * it or from the main screen's button, and the unread dot on the main screen. Each test starts on
 * an empty database, so categories and histories exist only once the screens' syncs store them.
 * askAQuestion() opens the chat and waits until a stored category's last question is a given text,
 * which marks a sync as done. history() reads the signed-in user's messages in one category from
 * the test server, and each screen is compared with it.
 */
package com.cylerel.pla

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.managers.AuthManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.QuestionCategory
import com.cylerel.pla.ui.main.MainActivity
import org.junit.Assert.assertEquals
import com.google.gson.JsonParser
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionsTest : SignedInTest() {

    /**
     * Room refuses clearAllTables on the main thread, so it runs on a new one. Here run is
     * Kotlin's scope function, and join() holds the test until the tables are empty.
     */
    @Before
    fun setUp() {
        // a fresh install: the categories and the history are only what the screens' syncs store
        Thread { AppDatabase.getInstance().clearAllTables() }.run { start(); join() }
    }

    /** The stand-in's history of one category for the signed-in user. */
    private fun history(category: String) = TestDevice.server.list("questions").map { it.asJsonObject }
            .filter { it["categoryId"].asString == category && it["userId"].asLong == AuthManager.user!!.id }
            .map { it["message"].asString }

    /**
     * Reads the view with that id in each laid-out row of list.
     */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(id).text.toString()
    }

    private fun select(spinner: Spinner, categoryId: String) {
        // first() throws if no category has that id.
        spinner.setSelection((0 until spinner.count).first {
            (spinner.getItemAtPosition(it) as QuestionCategory).questionCategoryId == categoryId
        })
        // Lets the selection listener load the category's messages.
        TestDevice.idle()
    }

    @Test
    fun theCategoriesListTheirLastQuestionAndOpenTheirChat() {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        shadowOf(main).clickMenuItem(R.id.action_my_questions)
        val categories = TestDevice.next(main).get()

        val list = categories.findViewById<RecyclerView>(R.id.rvMyQuestions)
        eventually { rows(list, R.id.tvTitle).contains("Technical support") }
        val row = rows(list, R.id.tvTitle).indexOf("Technical support")
        // The row's last message is the newest in category "2"'s history.
        assertEquals(history("2").last(), rows(list, R.id.tvLastMessage)[row])

        list.getChildAt(row).findViewById<View>(R.id.llContent).performClick()
        val chat = TestDevice.next(categories).get()
        val spinner = chat.findViewById<Spinner>(R.id.spCategories)
        // The chat shows the whole history of the category it was opened from, with that category
        // selected.
        eventually { rows(chat.findViewById(R.id.rvQuestions), R.id.tvQuestionText) == history("2") }
        assertEquals(history("2"), rows(chat.findViewById(R.id.rvQuestions), R.id.tvQuestionText))
        assertEquals("2", (spinner.selectedItem as QuestionCategory).questionCategoryId)
    }

    /** Opens "Ask a question", which syncs the categories, until they are stored. */
    private fun askAQuestion(main: Activity, lastOfCategory2: String): Activity {
        main.findViewById<View>(R.id.fabMyQuestions).performClick()
        val chat = TestDevice.next(main).get()
        // Waiting on the stored categories rather than the screen tells the caller that the sync
        // has finished.
        AppDatabase.getInstance().questionCategoryDao().getQuestionCategories()
                .await { it?.any { it.lastQuestion?.text == lastOfCategory2 } == true }
        return chat
    }

    @Test
    fun aNewAnswerShowsTheUnreadDotUntilMyQuestionsOpensAndOwnQuestionsDoNot() {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        val dot = main.findViewById<View>(R.id.ivChatAlert)
        fun openMyQuestions() {
            // and back once the screen's sync has stored the categories: it runs on after the screen
            // closes, and a store landing after the next screen's would bring back older categories
            val categories = AppDatabase.getInstance().questionCategoryDao().getQuestionCategories()
            // Counts stores of the categories list, so that a later store can be told apart from
            // the current value.
            var stores = 0
            val observer = Observer<List<QuestionCategory>> { stores++ }
            // observeForever keeps the LiveData active without a lifecycle owner.
            categories.observeForever(observer)
            // The current value is delivered first, and the baseline is taken only after it.
            eventually { stores > 0 }
            val before = stores
            shadowOf(main).clickMenuItem(R.id.action_my_questions)
            // The screen is closed at once; its sync keeps going and is waited for below.
            TestDevice.next(main).pause().stop().destroy()
            eventually { stores > before }
            // Removed so that counts from one call don't carry into the next.
            categories.removeObserver(observer)
            // Opening My questions hides the dot.
            assertEquals(View.INVISIBLE, dot.visibility)
        }
        // A first sync stores the categories and their last questions.
        askAQuestion(main, history("2").last())
        openMyQuestions()

        val answer = "The regulator filter ships today."
        // Adds an answer from the other side, with origin "PLA", to category "2" for this user.
        TestDevice.server.put("questions", TestDevice.server.list("questions").apply {
            add(JsonParser.parseString("""{"id": 900, "userId": ${AuthManager.user!!.id}, "categoryId": "2",
                "message": "$answer", "origin": "PLA", "userCreationDate": "2025-06-01T09:00:00"}"""))
        })
        val chat = askAQuestion(main, answer)
        // An answer that arrives after My questions was last opened lights the dot.
        eventually { dot.visibility == View.VISIBLE }
        openMyQuestions()

        select(chat.findViewById(R.id.spCategories), "2")
        chat.findViewById<TextView>(R.id.etQuestion).text = "And the nozzles?"
        chat.findViewById<View>(R.id.bSend).performClick()
        // The sent question reached the server as the newest in category "2".
        eventually { history("2").last() == "And the nozzles?" }
        askAQuestion(main, "And the nozzles?")
        TestDevice.idle()
        // A question the user sent, even as the newest, leaves the dot off.
        assertEquals(View.INVISIBLE, dot.visibility)
    }

    @Test
    fun aSentQuestionAppearsInItsCategorysHistory() {
        val main = TestDevice.start(MainActivity.newInstance(app)).get()
        main.findViewById<View>(R.id.fabMyQuestions).performClick()
        val chat = TestDevice.next(main).get()
        val spinner = chat.findViewById<Spinner>(R.id.spCategories)
        val questions = chat.findViewById<RecyclerView>(R.id.rvQuestions)
        // There are three categories once the sync has stored them.
        eventually { spinner.count == 3 }

        // the list follows the category, also to one with fewer messages
        select(spinner, "2")
        // The rows follow the selected category.
        eventually { rows(questions, R.id.tvQuestionText) == history("2") }
        select(spinner, "3")
        // The list replaces its rows even when the new category has fewer messages than the old
        // one.
        eventually { rows(questions, R.id.tvQuestionText) == history("3") }
        assertEquals(history("3"), rows(questions, R.id.tvQuestionText))

        chat.findViewById<TextView>(R.id.etQuestion).text = "Is the 40 m boom available?"
        chat.findViewById<View>(R.id.bSend).performClick()
        // The sent question shows as the last row.
        eventually { rows(questions, R.id.tvQuestionText).lastOrNull() == "Is the 40 m boom available?" }
        // stored under the signed-in user, whose history the screen fetches
        assertEquals("Is the 40 m boom available?", history("3").lastOrNull())
        // The list and the server's history match, the new question included.
        assertEquals(history("3"), rows(questions, R.id.tvQuestionText))
    }
}
