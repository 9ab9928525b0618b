/*
 * Drives the app's account screens under Robolectric and checks each outcome twice: in the app,
 * through AppConfig, PrefUtil and the views, and in the test server's member data. Tests that need
 * other data change the server's members before startApp or before a pull to refresh, so the app
 * reads the changed records. The helpers carry shared steps: member finds a record, threeSteps
 * walks a phone, code and password dialog, codeRequestWithNoContent checks an empty code answer,
 * and shareInfoOf tells when the share answer has arrived.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.account.MyAccountInfoFragment;
import app.forgetpassword.ForgetPasswordDialog;
import app.login.LoginDialogFragment;
import app.step.BaseStepDialog;
import app.verify.VerifyMemberDialogFragment;
import config.AppConfig;
import register.RegisterAccountDialog;
import util.PrefUtil;

public class AccountTest extends AppTest {
    /**
     * Looks up the member record by account in the server data and returns null once it is gone;
     * it reads live data, so asserts built on it see what the app changed.
     */
    private JsonObject member(String account) {
        return server.data().getAsJsonArray("members").asList().stream().map(e -> e.getAsJsonObject())
                .filter(m -> account.equals(m.get("account").getAsString())).findFirst().orElse(null);
    }

    /** Goes through a three-step dialog: the phone, the code the server sent, the password. */
    private void threeSteps(BaseStepDialog steps, String phone, String password) {
        // Expects the dialog at its phone step; each click is followed by a wait for the step
        // index, because the next field, and at step 1 the code sent to the phone, exist only
        // after the server answered.
        View view = steps.getView();
        ((EditText) view.findViewById(R.id.edittext_phone)).setText(phone);
        click(view, R.id.btn_next);
        waitFor(() -> steps.getCurrentStep() == 1);
        ((EditText) view.findViewById(R.id.edittext_code)).setText(server.sentCodes.get(phone));
        click(view, R.id.btn_next);
        waitFor(() -> steps.getCurrentStep() == 2);
        ((EditText) view.findViewById(R.id.edittext_password)).setText(password);
        click(view, R.id.btn_next);
    }

    /**
     * Logs in with remember-password checked, then logs out and expects the login dialog filled
     * again with the same account and the plain password.
     */
    @Test
    public void loginRemembersThePasswordAndTheMyPageShowsTheMember() {
        startApp();
        selectTab(R.string.fragment_main_tab_my_title);
        View dialog = dialog(LoginDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.edittext_account)).setText("0912345678");
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText("password1");
        click(dialog, R.id.chk_remember_pwd);
        click(dialog, R.id.btn_start_use);
        waitFor(() -> AppConfig.sessionId != null);
        assertEquals("U1", AppConfig.memberId);
        String kept = PrefUtil.get(activity, "member_password", "string");
        // The kept password must be neither empty nor contain the plain text, yet it reads back as
        // "password1" after logout, so it is stored sealed and unsealed again.
        assertFalse(kept, kept.isEmpty() || kept.contains("password1"));
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        waitFor(() -> text(my.getView(), R.id.my_string_name).contains("Amy Lin"));
        click(my.getView(), R.id.imgLogOut);
        // Logout asks for confirmation; its positive button is found by its text.
        tap(dialog(dialog.ConfirmDialogFragment.class).getView(), activity.getString(R.string.default_text_determine));
        View again = dialog(LoginDialogFragment.class).getView();
        assertEquals("0912345678", text(again, R.id.edittext_account));
        assertEquals("password1", text(again, R.id.edittext_password));
    }

    /**
     * A refused login shows the message from the server's error body in the error alert and leaves
     * no session.
     */
    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        startApp();
        selectTab(R.string.fragment_main_tab_my_title);
        View dialog = dialog(LoginDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.edittext_account)).setText("0912345678");
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText("wrong");
        click(dialog, R.id.btn_start_use);
        assertEquals("The account or the password is wrong.", ((TextView) alert().findViewById(R.id.txt_message)).getText());
        assertNull(AppConfig.sessionId);
    }

    /**
     * Resets the password through the forgotten-password steps, then logs in with the new one.
     */
    @Test
    public void aForgottenPasswordIsReplacedWithTheCodeAndTheCodeIsUsedUp() {
        startApp();
        selectTab(R.string.fragment_main_tab_my_title);
        click(dialog(LoginDialogFragment.class).getView(), R.id.txt_forgot_password);
        ForgetPasswordDialog steps = dialog(ForgetPasswordDialog.class);
        String code = null;
        View view = steps.getView();
        ((EditText) view.findViewById(R.id.edittext_phone)).setText("0912345678");
        click(view, R.id.btn_next);
        waitFor(() -> steps.getCurrentStep() == 1);
        // The code is kept before it is used, so that afterwards the test can check that no phone
        // still maps to it.
        code = server.sentCodes.get("0912345678");
        threeSteps(steps, "0912345678", "newpass9");
        // The server stores the SHA-256 hex of the password, so HashUtil.hash gives the value to
        // compare.
        waitFor(() -> member("0912345678").get("passwordHash").getAsString().equals(util.HashUtil.hash("newpass9")));
        assertFalse(server.sentCodes.containsValue(code));
        login("0912345678", "newpass9");
        assertEquals("U1", AppConfig.memberId);
    }

    /** The login dialog's button opens the steps; the server answers their code request with no content. */
    private void codeRequestWithNoContent(int button, Class<? extends BaseStepDialog> type, String path, String phone) {
        startApp();
        // The code request is answered with status 204 and an empty body before the dialog opens;
        // the step must still advance to 1, and the server must hold a code for the phone.
        answerEmpty(path, 204);
        selectTab(R.string.fragment_main_tab_my_title);
        click(dialog(LoginDialogFragment.class).getView(), button);
        BaseStepDialog steps = dialog(type);
        ((EditText) steps.getView().findViewById(R.id.edittext_phone)).setText(phone);
        click(steps.getView(), R.id.btn_next);
        waitFor(() -> steps.getCurrentStep() == 1);
        assertTrue(server.sentCodes.containsKey(phone));
    }

    /**
     * The same check runs for the forgotten-password steps and for the member-verification steps,
     * each with its own path.
     */
    @Test
    public void aForgottenPasswordsCodeRequestAnsweredWithNoContentGoesOnToTheCode() {
        codeRequestWithNoContent(R.id.txt_forgot_password, ForgetPasswordDialog.class, "user/forgetPassword", "0912345678");
    }

    @Test
    public void aMembersCodeRequestAnsweredWithNoContentGoesOnToTheCode() {
        codeRequestWithNoContent(R.id.btn_certification_member, VerifyMemberDialogFragment.class, "user/verify", "0911000111");
    }

    /**
     * Activation through member verification ends in a logged-in session for the verified member's
     * id.
     */
    @Test
    public void aClubMemberActivatesTheAccountAndIsLoggedIn() {
        startApp();
        selectTab(R.string.fragment_main_tab_my_title);
        click(dialog(LoginDialogFragment.class).getView(), R.id.btn_certification_member);
        threeSteps(dialog(VerifyMemberDialogFragment.class), "0911000111", "cathy123");
        waitFor(() -> AppConfig.sessionId != null);
        assertEquals("U3", AppConfig.memberId);
    }

    /**
     * Registration fills the email on the first step; after the email notice is confirmed it
     * expects a session, the email saved on the server and a code sent to that email.
     */
    @Test
    public void aNewAccountIsRegisteredWithItsEmailAndLogsIn() {
        startApp();
        selectTab(R.string.fragment_main_tab_my_title);
        click(dialog(LoginDialogFragment.class).getView(), R.id.btn_create_account);
        RegisterAccountDialog steps = dialog(RegisterAccountDialog.class);
        ((EditText) steps.getView().findViewById(R.id.edittext_email)).setText("dan@example.com");
        threeSteps(steps, "0955000111", "danpass1");
        click(dialog(register.VerifyEmailDialog.class).getView(), R.id.btn_confirm);
        waitFor(() -> AppConfig.sessionId != null);
        waitFor(() -> "dan@example.com".equals(member("0955000111").get("email").getAsString()));
        waitFor(() -> server.sentCodes.containsKey("dan@example.com"));
    }

    /**
     * Logout removes sessionId but keeps member_account, in line with PrefUtil.clearLogin, which
     * removes only the session keys and, unless told to keep it, the password.
     */
    @Test
    public void logoutEndsTheSessionAndKeepsTheRememberedAccount() {
        startApp();
        login("0912345678", "password1");
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        click(my.getView(), R.id.imgLogOut);
        dialog.ConfirmDialogFragment confirm = dialog(dialog.ConfirmDialogFragment.class);
        tap(confirm.getView(), activity.getString(R.string.default_text_determine));
        idle(300);
        assertNull(PrefUtil.get(activity, "sessionId", "string"));
        assertEquals("0912345678", PrefUtil.get(activity, "member_account", "string"));
    }

    /**
     * Reads the private shareMaskItems field by reflection; a non-null value tells the tests that
     * the share answer has been handled, and a renamed field fails the test through
     * AssertionError.
     */
    private static Object shareInfoOf(MyAccountInfoFragment my) {
        try {
            java.lang.reflect.Field field = MyAccountInfoFragment.class.getDeclaredField("shareMaskItems");
            field.setAccessible(true);
            return field.get(my);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Expects one pending ticket in its own list beside two others, then the first row's share
     * tag, and owners in its detail split into the primary owner and the others.
     */
    @Test
    public void theMyPageSplitsPendingTicketsAndShowsTheSharedOwners() {
        startApp();
        login("0912345678", "password1");
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        androidx.recyclerview.widget.RecyclerView tickets = my.getView().findViewById(R.id.recycler_ticket_list);
        androidx.recyclerview.widget.RecyclerView pending = my.getView().findViewById(R.id.recycler_pending_ticket_list);
        waitFor(() -> pending.getAdapter().getItemCount() == 1 && tickets.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.layout_my_pending_ticket_info).getVisibility());
        // Waiting for the share info too keeps the click from opening the detail before the owners
        // are known.
        waitFor(() -> row(tickets, 0).findViewById(R.id.txt_ticket_share_tag).getVisibility() == View.VISIBLE && shareInfoOf(my) != null);
        row(tickets, 0).performClick();
        ticket.TicketDetailDialog detail = dialog(ticket.TicketDetailDialog.class);
        waitFor(() -> text(detail.getView(), R.id.txt_name).equals("Class points"));
        assertEquals("Amy Lin A001", text(detail.getView(), R.id.txt_primary_owner));
        assertEquals("Carl Lin A002", text(detail.getView(), R.id.txt_other_owners));
    }

    /**
     * Reorders the server's tickets before start: the second moves to the front, and a copy of it
     * with pointId PT4 and statusCode 2 is added, giving three rows.
     */
    @Test
    public void aTicketsDetailShowsItsOwnOwnersAndAClosedTicketNoStatus() {
        com.google.gson.JsonArray tickets = member("0912345678").getAsJsonArray("tickets");
        JsonObject pending = tickets.remove(1).getAsJsonObject();
        tickets.asList().add(0, pending);
        JsonObject closed = pending.deepCopy();
        closed.addProperty("pointId", "PT4");
        closed.addProperty("name", "Closed points");
        closed.addProperty("statusCode", 2);
        tickets.add(closed);
        startApp();
        login("0912345678", "password1");
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        androidx.recyclerview.widget.RecyclerView list = my.getView().findViewById(R.id.recycler_ticket_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && shareInfoOf(my) != null);
        // Row 1 is the closed ticket, and its status tag stays hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.txt_ticket_tag).getVisibility());
        row(list, 0).performClick();
        ticket.TicketDetailDialog detail = dialog(ticket.TicketDetailDialog.class);
        waitFor(() -> text(detail.getView(), R.id.txt_name).equals("Class points"));
        assertEquals("Amy Lin A001", text(detail.getView(), R.id.txt_primary_owner));
        click(detail.getView(), R.id.img_cancel);
        row(list, 1).performClick();
        ticket.TicketDetailDialog other = dialog(ticket.TicketDetailDialog.class);
        waitFor(() -> text(other.getView(), R.id.txt_name).equals("Closed points"));
        // The closed ticket's detail hides the owners section.
        assertEquals(View.GONE, other.getView().findViewById(R.id.layout_owners).getVisibility());
    }

    /**
     * With the share request failing with 500, a ticket's detail still opens and hides its owners.
     */
    @Test
    public void aTicketOpensWithoutOwnersWhenTheShareInfoFailed() {
        answerEmpty("mask-info", 500);
        startApp();
        login("0912345678", "password1");
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        androidx.recyclerview.widget.RecyclerView list = my.getView().findViewById(R.id.recycler_ticket_list);
        // Waiting for the loading to end makes sure the failed share request has been handled
        // before the click.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && !activity.isLoading());
        row(list, 0).performClick();
        ticket.TicketDetailDialog detail = dialog(ticket.TicketDetailDialog.class);
        waitFor(() -> text(detail.getView(), R.id.txt_name).equals("Class points"));
        assertEquals(View.GONE, detail.getView().findViewById(R.id.layout_owners).getVisibility());
    }

    /**
     * After the share info has arrived once, the next share request fails and the first ticket's
     * pointId changes; after a refresh the share tag must disappear rather than keep the earlier
     * answer.
     */
    @Test
    public void aRefreshedTicketWithoutShareInfoShowsNoShareTag() throws Exception {
        startApp();
        login("0912345678", "password1");
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        androidx.recyclerview.widget.RecyclerView list = my.getView().findViewById(R.id.recycler_ticket_list);
        waitFor(() -> shareInfoOf(my) != null && row(list, 0).findViewById(R.id.txt_ticket_share_tag).getVisibility() == View.VISIBLE);
        answerEmpty("mask-info", 500);
        member("0912345678").getAsJsonArray("tickets").get(0).getAsJsonObject().addProperty("pointId", "PT7");
        pullToRefresh(my.getView().findViewById(R.id.layout_swipe_refresh));
        waitFor(() -> !activity.isLoading() && row(list, 0).findViewById(R.id.txt_ticket_share_tag).getVisibility() == View.GONE);
    }

    /**
     * Removing index 1 and then index 0 leaves only the card that was third; it is made inactive
     * with a custom start and no start time.
     */
    @Test
    public void aNotStartedPassShowsWhenItStartsOnceThatIsKnown() throws Exception {
        com.google.gson.JsonArray cards = member("0912345678").getAsJsonArray("passcards");
        cards.remove(1);
        cards.remove(0);
        JsonObject pass = cards.get(0).getAsJsonObject();
        pass.addProperty("isActive", false);
        pass.addProperty("startType", "CUSTOM");
        pass.addProperty("startTime", "");
        startApp();
        login("0912345678", "password1");
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        androidx.recyclerview.widget.RecyclerView banner = my.getView().findViewById(R.id.recycler_card_banner);
        waitFor(() -> banner.getAdapter().getItemCount() > 0 && texts(row(banner, 0)).contains(activity.getString(R.string.passcard_status_notice_isActive)));
        // With no known start, the banner shows the not-active notice and hides the date line.
        assertEquals(View.GONE, row(banner, 0).findViewById(R.id.txt_pass_card_date).getVisibility());
        // Switching the server's card to an immediate start and refreshing must bring the date
        // line back with the immediate-start hint.
        pass.addProperty("startType", "IMMEDIATELY");
        pullToRefresh(my.getView().findViewById(R.id.layout_swipe_refresh));
        waitFor(() -> text(row(banner, 0), R.id.txt_pass_card_date).equals(activity.getString(R.string.passcard_status_hint_isActive_immediately)));
        assertEquals(View.VISIBLE, row(banner, 0).findViewById(R.id.txt_pass_card_date).getVisibility());
    }

    /**
     * Holds back the wallet answer, closes the app, then releases the answer; the test passes when
     * the late answer throws nothing.
     */
    @Test
    public void closingTheAppBeforeTheMyPageAnswersIsNoCrash() throws Exception {
        startApp();
        hold("wallet/U1/new");
        login("0912345678", "password1");
        closeApp();
        release();
    }

    /**
     * The voided-ticket screen, opened through the activity, must list the voided ticket by its
     * name.
     */
    @Test
    public void theLastTicketRowListsTheVoidedTickets() {
        startApp();
        login("0912345678", "password1");
        activity.showVoidedTickets();
        account.VoidedTicketFragment voided = screen(account.VoidedTicketFragment.class);
        androidx.recyclerview.widget.RecyclerView list = voided.getView().findViewById(R.id.recycler_ticket_list);
        waitFor(() -> texts(row(list, 0)).contains("Old points"));
    }

    /**
     * A member with an unverified email sees the verify section; resending records a code for the
     * email on the server and shows the success toast.
     */
    @Test
    public void anUnverifiedEmailCanBeSentAgain() {
        startApp();
        login("0987654321", "secret22");
        MyAccountInfoFragment my = screen(MyAccountInfoFragment.class);
        waitFor(() -> my.getView().findViewById(R.id.layout_email_verify_info).getVisibility() == View.VISIBLE);
        click(my.getView(), R.id.txt_verify_resend);
        waitFor(() -> server.sentCodes.containsKey("ben@example.com"));
        waitFor(() -> activity.getString(R.string.email_verify_toast_resend_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A name edited on the member info screen must reach the server's record after saving.
     */
    @Test
    public void theMemberInfoScreenSavesAnEditedProfile() {
        startApp();
        login("0912345678", "password1");
        click(screen(MyAccountInfoFragment.class).getView(), R.id.imgMyInfo);
        member.MemberInfoFragment info = screen(member.MemberInfoFragment.class);
        waitFor(() -> text(info.getView(), R.id.edit_name).equals("Amy Lin"));
        ((EditText) info.getView().findViewById(R.id.edit_name)).setText("Amy Lin-Wu");
        click(info.getView(), R.id.btn_save);
        waitFor(() -> "Amy Lin-Wu".equals(member("0912345678").get("name").getAsString()));
    }

    /**
     * Push starts on; toggling it must turn pushEnabled off on the server, and changing from the
     * old password to a new one must update the stored hash.
     */
    @Test
    public void settingsTurnPushOffAndChangeThePassword() {
        startApp();
        login("0912345678", "password1");
        click(screen(account.AccountFragment.class).getView(), R.id.btn_settings);
        setting.SettingsFragment settings = screen(setting.SettingsFragment.class);
        android.widget.CompoundButton push = settings.getView().findViewById(R.id.switch_push);
        waitFor(push::isChecked);
        click(settings.getView(), R.id.switch_push);
        waitFor(() -> !member("0912345678").get("pushEnabled").getAsBoolean());
        ((EditText) settings.getView().findViewById(R.id.edit_old_password)).setText("password1");
        ((EditText) settings.getView().findViewById(R.id.edit_new_password)).setText("password2");
        click(settings.getView(), R.id.btn_change_password);
        waitFor(() -> member("0912345678").get("passwordHash").getAsString().equals(util.HashUtil.hash("password2")));
    }

    /**
     * Deleting the account through the alert's button removes the member from the server and
     * clears the stored sessionId.
     */
    @Test
    public void aDeletedAccountIsLoggedOut() {
        startApp();
        login("0987654321", "secret22");
        click(screen(account.AccountFragment.class).getView(), R.id.btn_settings);
        click(screen(setting.SettingsFragment.class).getView(), R.id.btn_delete_account);
        click(alert().getWindow().getDecorView(), R.id.btn_cancel);
        waitFor(() -> member("0987654321") == null);
        waitFor(() -> PrefUtil.get(activity, "sessionId", "string") == null);
    }

    @Test
    public void aWrongCodeIsRefusedAndTheStepStays() {
        startApp();
        selectTab(R.string.fragment_main_tab_my_title);
        click(dialog(LoginDialogFragment.class).getView(), R.id.txt_forgot_password);
        ForgetPasswordDialog steps = dialog(ForgetPasswordDialog.class);
        ((EditText) steps.getView().findViewById(R.id.edittext_phone)).setText("0912345678");
        click(steps.getView(), R.id.btn_next);
        waitFor(() -> steps.getCurrentStep() == 1);
        ((EditText) steps.getView().findViewById(R.id.edittext_code)).setText("000000".equals(server.sentCodes.get("0912345678")) ? "111111" : "000000");
        click(steps.getView(), R.id.btn_next);
        // The server's refusal shows in the alert, and the dialog stays at the code step, 1.
        assertEquals("The code is wrong.", ((TextView) alert().findViewById(R.id.txt_message)).getText());
        assertEquals(1, steps.getCurrentStep());
    }
}
