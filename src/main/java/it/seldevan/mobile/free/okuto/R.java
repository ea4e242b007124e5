package it.seldevan.mobile.free.okuto;

public final class R
{
	public static final class attr
	{
	}

	public static final class drawable
	{
		public static final int alert = 0x7f020000;
		public static final int back = 0x7f020001;
		public static final int base = 0x7f020002;
		public static final int exit = 0x7f020003;
		public static final int icon = 0x7f020004;
		public static final int loading = 0x7f020005;
		public static final int mainjagi = 0x7f020006;
		public static final int mainken = 0x7f020007;
		public static final int mainraul = 0x7f020008;
		public static final int mainrei = 0x7f020009;
		public static final int mainsauzer = 0x7f02000a;
		public static final int mainshin = 0x7f02000b;
		public static final int maintoki = 0x7f02000c;
		public static final int mainyuda = 0x7f02000d;
	}

    public static final class id
	{
        public static final int automatic = 0x7f070014;
        public static final int btnJagi = 0x7f07000a;
        public static final int btnKenshiro = 0x7f070004;
        public static final int btnManualAutomatic = 0x7f07000e;
        public static final int btnRaul = 0x7f070005;
        public static final int btnRei = 0x7f070006;
        public static final int btnSauzer = 0x7f070008;
        public static final int btnShin = 0x7f070007;
        public static final int btnToki = 0x7f070009;
        public static final int btnYuda = 0x7f07000b;
        public static final int btnalert = 0x7f070000;
        public static final int btnback = 0x7f070002;
        public static final int btnloading = 0x7f070001;
        public static final int details = 0x7f070003;
        public static final int exit = 0x7f070015;
        public static final int imgOkuto = 0x7f070012;
        public static final int manual = 0x7f070013;
        public static final int progressOkuto = 0x7f07000c;
        public static final int soundFinal = 0x7f070011;
        public static final int soundMid = 0x7f070010;
        public static final int soundPre = 0x7f07000f;
        public static final int soundType = 0x7f07000d;
    }

	public static final class layout
	{
		public static final int main = 0x7f030000;
		public static final int okuto = 0x7f030001;
		
	}

	public static final class menu
	{
		public static final int game = 0x7f060000;
		public static final int main = 0x7f060001;
	}

	public static final class raw
	{
		public static final int automatic = 0x7f040000;
		public static final int kenimg0 = 0x7f040001;
		public static final int kenimg1 = 0x7f040002;
		public static final int kenimg2 = 0x7f040003;
		public static final int kenimg3 = 0x7f040004;
		public static final int kensnd1 = 0x7f040005;
		public static final int kensnd2 = 0x7f040006;
		public static final int kensnd3 = 0x7f040007;
		public static final int manual = 0x7f040008;
		public static final int okuto = 0x7f040009;
		public static final int reimg0 = 0x7f04000a;
		public static final int reimg1 = 0x7f04000b;
		public static final int reimg2 = 0x7f04000c;
		public static final int reimg3 = 0x7f04000d;
		public static final int reisnd1 = 0x7f04000e;
		public static final int reisnd2 = 0x7f04000f;
		public static final int reisnd3 = 0x7f040010;
	}

	public static final class string
	{
		public static final int app_name = 0x7f050000;
		public static final int error = 0x7f050002;
		public static final int generic_force_new_application = 0x7f05000b;
		public static final int info = 0x7f050004;
		public static final int lblAutomatic = 0x7f05000d;
		public static final int lblClose = 0x7f050005;
		public static final int lblExit = 0x7f05000c;
		public static final int lblFinal = 0x7f050012;
		public static final int lblManual = 0x7f05000e;
		public static final int lblMid = 0x7f050011;
		public static final int lblPayForIt = 0x7f050013;
		public static final int lblPre = 0x7f050010;
		public static final int msgStartActivity = 0x7f05000f;
		public static final int ok = 0x7f050001;
		public static final int remote_invalid_session = 0x7f05000a;
		public static final int remote_polling_error = 0x7f050009;
		public static final int remote_service_connecting = 0x7f050008;
		public static final int remote_service_excution = 0x7f050007;
		public static final int remote_service_timeout = 0x7f050006;
		public static final int warn = 0x7f050003;
	}
}
