// Reloads the page (the visits of the day) every five minutes so that it shows the visits as they arrive.
setInterval(function () { window.location.reload(); }, 5 * 60 * 1000);
