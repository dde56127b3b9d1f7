// The mailbox of an account signed in with Microsoft (Azure AD) whose session is not valid: the whole window goes to
// the sign-in address that the page hands over.
function redirectAzureAD(url) {
  top.location.href = url;
}
