/*
 * Helpers of the document layout form in edit mode (ParDocumentLayoutPanel).
 * The per-document checks checkDocItem<DOC_MCOD>() and checkDocItemOne() are written into the page by the panel.
 */

/* Time of the last accepted submit (ms). */
var documentLayoutLastSubmit = 0;

/*
 * Guards the register / temporary save / re-number buttons against a double click:
 * answers false while an earlier submit of the last two seconds is still on its way.
 */
function checkDoubleSubmit() {
	var now = new Date().getTime();
	if (now - documentLayoutLastSubmit < 2000) {
		return false;
	}
	documentLayoutLastSubmit = now;
	return true;
}
